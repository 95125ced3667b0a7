/*
 * Holds a key string, converted once in the constructor by b_2.b, and passes it with caller input
 * to a_2.b; b also turns that output into bytes with b_2.a and then into a String.
 */
package com.ta.utdid2.device;

public class e {
    private String a = "XwYp8WL8bm6S4wu6yEYmLGy4RRRdJDIhxCBdk3CiNZTwGoj1bScVZEeVp9vBiiIsgwDtqZHP8QLoFM6o6MRYjW8QqyrZBI654mqoUk5SOLDyzordzOU5QhYguEJh54q3K1KqMEXpdEQJJjs1Urqjm2s4jgPfCZ4hMuIjAMRrEQluA7FeoqWMJOwghcLcPVleQ8PLzAcaKidybmwhvNAxIyKRpbZlcDjNCcUvsJYvyzEA9VUIaHkIAJ62lpA3EE3H";

    public e() {
        this.a = com.ta.utdid2.a.a.b_2.b(this.a.getBytes(), 0);
    }

    public String a(String source) {
        return com.ta.utdid2.a.a.a_2.b(this.a, source);
    }

    public String b(String raw) {
        String cryptData = com.ta.utdid2.a.a.a_2.b(this.a, raw);
        String result = null;
        // When e.a flags the a_2.b output, the conversion is skipped.
        if (!com.ta.utdid2.a.a.e.a(cryptData)) {
            try {
                byte[] bb = com.ta.utdid2.a.a.b_2.a(cryptData, 0);
                result = new String(bb);
            } catch (IllegalArgumentException e) {
            }
        }
        // Stays null if e.a flagged the output or b_2.a threw IllegalArgumentException.
        return result;
    }
}
