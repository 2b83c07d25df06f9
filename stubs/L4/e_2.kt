// Stand-in for the Firebase app: the default instance and its components.
package L4

class e_2 {
    val components = HashMap<Class<*>, Any>()

    fun <T : Any> b(type: Class<T>): T = type.cast(components.getOrPut(type) { type.getDeclaredConstructor().newInstance() })

    companion object {
        val app = e_2()

        fun c() = app
    }
}
