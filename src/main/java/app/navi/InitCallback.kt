package app.navi

/**
 * Told once whether the navigation engine came up.
 */
interface InitCallback {
    fun onSuccess()
    fun onFailure()
}
