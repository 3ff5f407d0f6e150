/*
 * Bean that pairs a float value with a text label; both stay unset until their setters run.
 */
package player.state;

public class Reading {
    private float value;
    private String label;
    public Reading(){};
    public float getValue() {return value;}
    public String getLabel(){return label;}
    public void setValue(float value) {this.value = value;}
    public void setLabel(String label){this.label=label;}
}
