/*
 * Mutable holder for two ints and an Object. Unset ints read as 0 and the payload as null. In
 * AdminPasswordFragment, first carries a command code and second a result status.
 */
package app.model;

/**
 * Holds two ints and a payload.
 */
public class ParamHolder {
    private int first;
    private int second;
    private Object payload;

    public void setFirst(int first)
    {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public Object getPayload() {
        return payload;
    }
}
