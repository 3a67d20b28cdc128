// Stand-in for Immersive Engineering's WireType (blusunrize.immersiveengineering.api.wires): a kind of wire with its slack.
package blusunrize.immersiveengineering.api.wires;

public class WireType {
    private final String name;
    private final double slack;

    public WireType(String name, double slack) {
        this.name = name;
        this.slack = slack;
    }

    public String getUniqueName() {
        return name;
    }

    /** Wire length over the straight distance; 1 is taut. */
    public double getSlack() {
        return slack;
    }
}
