/*
 * Holds a marker's selected flag and its index.
 */
package app.navi

data class MarkerExtInfo(
	var selected: Boolean,
	var index: Int
) {
}
