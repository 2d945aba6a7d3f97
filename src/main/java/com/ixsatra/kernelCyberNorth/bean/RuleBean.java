package com.ixsatra.kernelCyberNorth.bean;

/**
 * One course rule, parsed by fastjson from the course-rule answer: when C02 (the hit code) and C04
 * (the step) match, the actions A01, A02 and A03 ("verb|argument") run.
 */
public class RuleBean {
    private WhenBean when;
    private ThenBean then;

    public WhenBean getWhen() {
        return when;
    }

    public void setWhen(WhenBean when) {
        this.when = when;
    }

    public ThenBean getThen() {
        return then;
    }

    public void setThen(ThenBean then) {
        this.then = then;
    }

    public static class WhenBean {
        private String C02;
        private String C04;

        public String getC02() {
            return C02;
        }

        public void setC02(String C02) {
            this.C02 = C02;
        }

        public String getC04() {
            return C04;
        }

        public void setC04(String C04) {
            this.C04 = C04;
        }
    }

    public static class ThenBean {
        private String A01;
        private String A02;
        private String A03;

        public String getA01() {
            return A01;
        }

        public void setA01(String A01) {
            this.A01 = A01;
        }

        public String getA02() {
            return A02;
        }

        public void setA02(String A02) {
            this.A02 = A02;
        }

        public String getA03() {
            return A03;
        }

        public void setA03(String A03) {
            this.A03 = A03;
        }
    }
}
