package com.vk.auth.ui.fastlogin

import com.vk.auth.enterphone.choosecountry.Country
import com.vk.rx.TextViewTextChangeEvent
import com.vk.silentauth.SilentAuthInfo
import io.reactivex.Observable

/**
 * Contract of the fast login screen: the Presenter handles input from the View and drives both the
 * View and the Router.
 */
interface VkFastLoginContract {

    /**
     * Navigation to other auth screens, called by the Presenter.
     */
    interface Router {
        fun openEnterAnotherPhoneClick()
        fun openAlternativeSecondaryAuth(
            secondaryAuth: VkSecondaryAuth,
            externalServices: List<VkExternalService>
        )
        /**
         * phoneWithCode is one full number. The View instead works with a Country and
         * phoneWithoutCode set separately.
         */
        fun openAuthAfterPhoneConfirmation(
            phoneWithCode: String,
            sid: String,
            libverify: Boolean,
            isPhoneManuallyEntered: Boolean
        )
    }

    interface Presenter {
        fun reload(forceLoadUsers: Boolean)
        fun provideUser(phone: String, name: String?)
        fun setDisableAutoLoad(disableAutoLoad: Boolean)
        fun setSecondaryAuth(secondaryAuth: VkSecondaryAuth?)
        fun setNoNeedData()
        fun setEnterPhoneOnly()

        /**
         * Устанавливает коллбек для обратных вызовов
         */
        fun setCallback(callback: VkFastLoginView.FastLoginViewCallback)

        /**
         * Сообщает презентеру,
         * что вью снова стала активной,
         * можно подключаться к источникам событий
         */
        fun onAttach()

        /**
         * Сообщает презентеру,
         * что вью стала неактивной,
         * нужно отключиться от источников событий,
         * чтобы не возникло утечки памяти
         */
        fun onDetach()

        /**
         * Обрабатывает изменение пользователя
         */
        fun onUserChanged(index: Int)

        /**
         * Обрабатывает клик по виджету пользователя
         */
        fun onUserClicked(index: Int)

        /**
         * Обрабатывает нажатие на ссылку с legal информацией
         */
        fun onLegalInfoLinkClick(link: String)

        /**
         * Обрабатывает клик по ссылке с подробностями условий в блоке согласия
         */
        fun onTermsMoreClick()

        /**
         * Обрабатывает клик по кнопке альтернативного способа входа
         */
        fun onAlternativeAuthClick()

        /**
         * Обрабатывает клик по кнопке дополнительной аутентификации
         */
        fun onSecondaryAuthClick()

        /**
         * Обрабатывает нажатие на кнопку продолжения
         */
        fun onContinueClick()

        /**
         * Обрабатывает выбор страны
         */
        fun onCountrySelected(country: Country)
    }

    interface View {
        fun setPhoneWithoutCode(phoneWithoutCode: String)
        fun selectCountry(country: Country)
        /**
         * Emits edits of the phone field. Keep the subscription only between onAttach and
         * onDetach, as the Presenter comments require, so the view is not held after it becomes
         * inactive.
         */
        fun phoneChangeEvents(): Observable<TextViewTextChangeEvent>
        fun showOnlyContinueButton()
        fun setContinueButtonEnabled(enabled: Boolean)
        fun showContinueButtonProgress(loading: Boolean)
        fun showProvidedUser(phone: String, name: String?)
        fun showUsers(users: List<SilentAuthInfo>)
        /**
         * index is a position in the list passed to showUsers. The same index is used by
         * onUserChanged and onUserClicked.
         */
        fun selectUser(index: Int)
        fun showEnterPhone()
        fun scrollToPosition(position: Int)
        fun setAlternativeAuthButtonText(text: String)
        fun showErrorToast(error: String)
        fun showErrorDialog(error: String)
        fun showUsersExistProgress(secondaryAuthIsEnabled: Boolean)
        fun showNoUsersExistProgress(secondaryAuthIsEnabled: Boolean)
        fun hideProgress()
        fun showSecondaryAuth(secondaryAuth: VkSecondaryAuth)
        fun hideSecondaryAuth()
        fun showConsentScreen(userInfo: SilentAuthInfo?)
    }

}
