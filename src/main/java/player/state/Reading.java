package player.state;

/**
 * A named float value. Each getter returns exactly what its matching setter stored; both start as
 * 0 and null.
 */
public class Reading {
    private float label;
    private String value;
    public Reading(){};
    public float getValue() {return label;}
    public String getLabel(){return value;}
    public void setValue(float value) {this.label = value;}
    public void setLabel(String label){this.value=label;}
}
