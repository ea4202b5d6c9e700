package app.travel;

/** A loyalty partner near a city: the city's code and name and the partner page's address. */
public class NearbyPartner {
    private String cityCode;
    private String cityName;
    private String url;

    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
