package d.io;

import java.io.IOException;

/**
 * Thrown while reading a serialized object whose version byte this code does not know.
 */
public class InvalidVersionException extends IOException
{
	public InvalidVersionException()
	{
		super("Unknown version");
	}
}
