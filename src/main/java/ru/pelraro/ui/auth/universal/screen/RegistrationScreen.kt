package ru.pelraro.ui.auth.universal.screen

/**
 * The look of the registration screens: the theme set before their layouts are inflated, the
 * background set up once the activity has its content, and the layout of each registration step.
 */
interface RegistrationScreen {
    fun applyStyle()

    fun initialize()

    val switcherLayout: Int
    val confirmPhoneLayout: Int
    val confirmQuestionLayout: Int
    val libverifyLayout: Int
    val createAccountLayout: Int
}
