/*
 * Maps numeric message ids to texts held in messageTable. Each MESSAGE_n constant equals its own
 * row index in the table, which has 24 rows for ids 0 to 23. getMessage checks the id against the
 * table length and has EventMonitor.decodeStrings run once before the first lookup. It then
 * returns the entry cast to String, and an id outside the range gives an empty string without any
 * decoding.
 */
package com.pritazo;

/**
 * Holds only static members. Ids are meant to go through getMessage rather than index messageTable
 * directly, because the table must be prepared before an entry can be read as a String.
 */
public class MessageIds
{
    /**
     * Ids start at 0 and run without gaps, so each value is directly a row index of messageTable.
     */
    public static final int MESSAGE_0 = 0;

    public static final int MESSAGE_1 = 1;

    public static final int MESSAGE_2 = 2;

    public static final int MESSAGE_3 = 3;

    public static final int MESSAGE_4 = 4;

    public static final int MESSAGE_5 = 5;

    public static final int MESSAGE_6 = 6;

    public static final int MESSAGE_7 = 7;

    public static final int MESSAGE_8 = 8;

    public static final int MESSAGE_9 = 9;

    public static final int MESSAGE_10 = 10;

    public static final int MESSAGE_11 = 11;

    public static final int MESSAGE_12 = 12;

    public static final int MESSAGE_13 = 13;

    public static final int MESSAGE_14 = 14;

    public static final int MESSAGE_15 = 15;

    public static final int MESSAGE_16 = 16;

    public static final int MESSAGE_17 = 17;

    public static final int MESSAGE_18 = 18;

    public static final int MESSAGE_19 = 19;

    public static final int MESSAGE_20 = 20;

    public static final int MESSAGE_21 = 21;

    public static final int MESSAGE_22 = 22;

    /**
     * Highest id, matching the last of the 24 rows, so a new message needs both a new row and a
     * constant with the next value.
     */
    public static final int MESSAGE_23 = 23;

    // Encoded message texts; EventMonitor.decodeStrings() turns them into strings on first use.
    public static Object[] messageTable = new int[][] {
        { 223, 244, 227, 244, 198, 229, 236 },
        { 212, 247, 250, 224, 225, 181, 223, 244, 227, 244, 198, 229, 236 },
        { 223, 244, 227, 244, 198, 229, 236, 181, 227, 240, 231, 230, 252, 250, 251, 181, 164, 187, 165 },
        { 223, 244, 227, 244, 198, 229, 236, 181, 252, 230, 181, 244, 181, 223, 244, 227, 244, 181, 224, 225,
            252, 249, 252, 225, 236, 181, 243, 250, 231, 181, 241, 240, 247, 224, 242, 242, 252, 251, 242, 181,
            250, 243 },
        { 223, 244, 227, 244, 181, 242, 231, 244, 229, 253, 252, 246, 244, 249, 181, 224, 230, 240, 231, 181, 252,
            251, 225, 240, 231, 243, 244, 246, 240, 181, 189, 210, 192, 220, 188, 181, 244, 229, 229, 249, 252, 246,
            244, 225, 252, 250, 251, 230 },
        { 214, 250, 229, 236, 231, 252, 242, 253, 225, 60, 181, 167, 165, 165, 165, 181, 209, 248, 252, 225, 231,
            252, 181, 217, 240, 248, 244, 251 },
        { 212, 249, 249, 181, 199, 252, 242, 253, 225, 230, 181, 199, 240, 230, 240, 231, 227, 240, 241 },
        { 181, 181, 181, 181, 181, 181, 218, 222, 181, 181, 181, 181, 181, 181 },
        { 199, 240, 242, 252, 230, 225, 240, 231 },
        { 194, 240, 247, 181, 198, 252, 225, 240 },
        { 193, 253, 252, 230, 181, 246, 250, 229, 236, 181, 250, 243, 181, 223, 244, 227, 244, 198, 229, 236, 181,
            252, 230, 181, 249, 252, 246, 240, 251, 230, 240, 241, 181, 225, 250, 175 },
        { 192, 230, 240, 231, 181, 219, 244, 248, 240, 175 },
        { 214, 250, 248, 229, 244, 251, 236, 175 },
        { 199, 240, 242, 252, 230, 225, 231, 244, 225, 252, 250, 251, 181, 222, 240, 236, 175 },
        { 193, 253, 252, 230, 181, 252, 230, 181, 244, 181, 225, 231, 252, 244, 249, 181, 227, 240, 231, 230,
            252, 250, 251, 181, 250, 243, 181, 225, 253, 240, 181, 230, 250, 243, 225, 226, 244, 231, 240, 187 },
        { 220, 225, 181, 246, 244, 251, 181, 247, 240, 181, 224, 230, 240, 241, 181, 243, 250, 231, 181, 240,
            227, 244, 249, 224, 244, 225, 252, 250, 251, 181, 229, 224, 231, 229, 250, 230, 240, 181, 250, 251, 249,
            236, 187 },
        { 220, 225, 181, 253, 244, 230, 181, 244, 181, 249, 252, 248, 252, 225, 240, 241, 181, 243, 224, 251, 246,
            225, 252, 250, 251, 244, 249, 252, 225, 236, 175 },
        { 198, 250, 248, 240, 181, 246, 250, 248, 229, 250, 251, 240, 251, 225, 230, 181, 244, 251, 241, 181, 240,
            227, 240, 251, 225, 230, 181, 226, 252, 249, 249, 181, 251, 250, 225, 181, 247, 240, 181, 241, 252, 230,
            229, 249, 244, 236, 240, 241 },
        { 193, 253, 244, 251, 254, 181, 236, 250, 224, 181, 243, 250, 231, 181, 231, 240, 242, 252, 230, 225, 240,
            231, 252, 251, 242, 181, 223, 244, 227, 244, 198, 229, 236 },
        { 223, 244, 227, 244, 198, 229, 236, 181, 199, 240, 242, 252, 230, 225, 231, 244, 225, 252, 250, 251 },
        { 199, 240, 242, 252, 230, 225, 231, 244, 225, 252, 250, 251, 181, 224, 251, 230, 224, 246, 246, 240, 230,
            230, 243, 224, 249, 187, 181, 197, 249, 240, 244, 230, 240, 181, 246, 253, 240, 246, 254, 181, 225, 253,
            244, 225, 181, 225, 253, 240, 181, 254, 240, 236, 159, 244, 251, 241, 181, 225, 253, 240, 181, 251, 244,
            248, 240, 181, 244, 231, 240, 181, 240, 237, 244, 246, 225, 249, 236, 181, 225, 253, 240, 181, 230, 244,
            248, 240, 181, 244, 230, 181, 226, 231, 252, 225, 225, 240, 251, 181, 252, 251, 181, 225, 253, 240,
            181, 231, 240, 242, 252, 230, 225, 231, 244, 225, 252, 250, 251, 181, 249, 240, 225, 225, 240, 231 },
        { 193, 253, 252, 230, 181, 246, 250, 248, 229, 250, 251, 240, 251, 225, 181, 252, 230, 181, 251, 250,
            225, 181, 241, 252, 230, 229, 249, 244, 236, 240, 241, 181, 247, 236, 181, 225, 253, 240, 181, 225, 231,
            252, 244, 249, 181, 227, 240, 231, 230, 252, 250, 251 },
        { 219, 250, 181, 246, 250, 248, 229, 250, 251, 240, 251, 225, 230, 181, 241, 240, 225, 240, 246,
            225, 240, 230 },
        { 214, 250, 248, 229, 250, 251, 240, 251, 225, 230 }
    };

    /**
     * Records that decodeStrings has already run, so later lookups skip it.
     */
    static boolean tableReady = false;

    /**
     * For example, getMessage(MESSAGE_5) returns entry 5, while getMessage(-1) or getMessage(24)
     * returns "".
     */
    public static String getMessage(int msgId)
    {
        // The bounds test comes first, so an invalid id never triggers decoding.
        if (msgId >= 0 && msgId < messageTable.length)
        {
            if (!tableReady)
            {
                EventMonitor.decodeStrings();
                // Set only after decodeStrings returns; if it throws, the flag stays false and the
                // next call tries again.
                tableReady = true;
            }
            // The cast needs the entry to be a String by now. The initial array's runtime type is
            // int[][], whose elements cannot be replaced by Strings, so this succeeds only once
            // messageTable refers to an array holding Strings.
            return (String)messageTable[msgId];
        }
        // An empty string rather than null, so callers of an out-of-range id still get a usable
        // value.
        return "";
    }
}
