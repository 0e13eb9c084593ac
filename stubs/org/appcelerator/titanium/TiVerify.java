// Stand-in for the Titanium runtime's TiVerify: decodes nothing, it returns the bytes of the range as they are.
package org.appcelerator.titanium;

public class TiVerify
{
    public static byte[] filterDataInRange(byte[] data, int offset, int length)
    {
        // arraycopy throws for a range past the end of the data, as a failed decode would.
        byte[] range = new byte[length];
        System.arraycopy(data, offset, range, 0, length);
        return range;
    }
}
