package client.hellowtime.hallowMain.allSpinnerEntities;

/**
 * A city of the city list, by id and name.
 */
public class CityEntity
{

    private String city_id;
    private String city_name;

    public CityEntity(String city_id, String city_name)
    {
        this.city_id=city_id;
        this.city_name=city_name;
    }

    public String getCity_id()
    {
        return city_id;
    }
    public String getCity_name()
    {
        return city_name;
    }
}
