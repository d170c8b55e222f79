package unnamed;

public abstract interface Marker2
{
}
