/*
 * Another name for UserAgentConfigurator; implementing either implements one interface.
 */
package ru.pelraro.webview

typealias UserAgentConfigurator2 = UserAgentConfigurator
