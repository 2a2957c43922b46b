package ru.pelraro.data

/**
 * The application's source of mail data, registered by DataSourceSetup (the data module over the
 * data manager); no caller asks it for anything yet.
 */
interface MailDataSource
