package com.intellij.ide.d.f;

/**
 * Plain stand-in for a helper of the larger program that com.intellij.d.a.M and
 * com.intellij.d.a.a call while they initialise. It only lets those two classes compile and load:
 * it computes no key and decodes nothing, so their hidden strings stay hidden.
 */
public class ut
{
	public static ut a(long first, long second, Object context)
	{
		return new ut();
	}

	public long a(long value)
	{
		return 0L;
	}
}
