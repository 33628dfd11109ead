package d.W.d;

/**
 * A part of a generic node realizer's configuration, held and handed out by type.
 */
public interface dI
{
}
