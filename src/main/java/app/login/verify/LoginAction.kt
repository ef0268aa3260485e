/*
 * Lists the login, register and cancel choices, each labelled with its own name.
 */
package app.login.verify

enum class LoginAction(val label: String) {

    LOGIN("LOGIN"),

    REGISTER("REGISTER"),

    CANCEL("CANCEL")
}
