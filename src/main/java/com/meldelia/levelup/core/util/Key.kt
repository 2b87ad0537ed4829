package com.meldelia.levelup.core.util

/**
 * Builds the keys of bundle entries (fragment arguments, intent extras, saved state), made
 * unique by the class that owns them: `Key.arg(MyFragment::class.java, "title")` gives
 * "com.example.MyFragment.arg.title".
 */
object Key {

    /**
     * @param owner the class whose arguments hold the entry.
     * @param name the entry's name.
     * @return the key of a fragment argument.
     */
    @JvmStatic
    fun arg(owner: Class<*>, name: String): String = key(owner, "arg", name)

    /**
     * @param owner the class whose intents hold the entry.
     * @param name the entry's name.
     * @return the key of an intent extra.
     */
    @JvmStatic
    fun extra(owner: Class<*>, name: String): String = key(owner, "extra", name)

    /**
     * @param owner the class whose saved state holds the entry.
     * @param name the entry's name.
     * @return the key of a saved instance state entry.
     */
    @JvmStatic
    fun state(owner: Class<*>, name: String): String = key(owner, "state", name)

    private fun key(owner: Class<*>, kind: String, name: String): String = "${owner.name}.$kind.$name"
}
