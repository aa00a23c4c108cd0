/*
 * Mutable pair of a city's district name and district number, created with both values;
 * SupportCityManager matches and compares cities by the name alone.
 */
package co.taldevex.mvp;

public class SupportCity {
    private String activitDistrict;//开通城市
    private String activitDistrictNo;//开通城市编号

    public SupportCity(String activitDistrict, String activitDistrictNo) {
        this.activitDistrict = activitDistrict;
        this.activitDistrictNo = activitDistrictNo;
    }

    public String getActivitDistrict() {
        return activitDistrict;
    }

    public String getActivitDistrictNo() {
        return activitDistrictNo;
    }

    public void setActivitDistrict(String activitDistrict) {
        this.activitDistrict = activitDistrict;
    }

    public void setActivitDistrictNo(String activitDistrictNo) {
        this.activitDistrictNo = activitDistrictNo;
    }

    /**
     * Prints both fields quoted; equals is not overridden, so two cities with the same fields are
     * still different objects.
     */
    @Override
    public String toString() {
        return "SupportCity{" +
                "activitDistrict='" + activitDistrict + '\'' +
                ", activitDistrictNo='" + activitDistrictNo + '\'' +
                '}';
    }
}
