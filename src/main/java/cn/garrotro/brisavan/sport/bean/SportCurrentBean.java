package cn.garrotro.brisavan.sport.bean;

/**
 * The current sport way and the total number of sport sessions (read by Gson from v1/standard/current/sport)
 */
public class SportCurrentBean {
    private int type_no;
    private String type_name;
    private int total_times;

    public int getType_no() {
        return type_no;
    }

    public void setType_no(int type_no) {
        this.type_no = type_no;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getTotal_times() {
        return total_times;
    }

    public void setTotal_times(int total_times) {
        this.total_times = total_times;
    }
}
