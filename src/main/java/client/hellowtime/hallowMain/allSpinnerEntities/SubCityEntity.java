/*
 * Holds a city id and a sub-city name as a mutable pair that is set through the constructor or
 * setters and read back through getters, with no checks on either value.
 */
package client.hellowtime.hallowMain.allSpinnerEntities;

public class SubCityEntity
{
    
    private String city_id;
    private String subCity;
    
    public SubCityEntity(String city_id, String subCity)
    {
        this.city_id=city_id;
        this.subCity=subCity;
    }
    
    public String getCity_id()
    {
        return city_id;
    }
    public void setCity_id(String city_id)
    {
        this.city_id = city_id;
    }
    public String getSubCity()
    {
        return subCity;
    }
    public void setSubCity(String subCity)
    {
        this.subCity = subCity;
    }
}
