// Stand-in for com.nirvana.tools.cache.SharedPreferenceTemplate of the Nirvana tools SDK (outside
// code, not served by any registry): where and how one cached value lives in SharedPreferences.
package com.nirvana.tools.cache;

public class SharedPreferenceTemplate {

    /** Format version; a value saved under another version is not loaded. */
    final int version;
    /** Whether the value is stored 3DES-encrypted. */
    final boolean encrypt;
    /** Name of the SharedPreferences file. */
    final String spName;
    /** Key of the value inside that file. */
    final String key;

    public SharedPreferenceTemplate(int version, boolean encrypt, String spName, String key) {
        this.version = version;
        this.encrypt = encrypt;
        this.spName = spName;
        this.key = key;
    }
}
