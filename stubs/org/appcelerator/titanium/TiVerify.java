// Stand-in for the Titanium runtime's TiVerify: decodes nothing, it returns the bytes of the range as they are.
package org.appcelerator.titanium;

import java.util.Arrays;

public class TiVerify
{
    public static byte[] filterDataInRange(byte[] data, int offset, int length)
    {
        // A range past the end of the data throws, as a failed decode would.
        if (offset < 0 || length < 0 || offset + length > data.length) {
            throw new IndexOutOfBoundsException("range " + offset + "+" + length + " outside " + data.length + " bytes");
        }
        return Arrays.copyOfRange(data, offset, offset + length);
    }
}
