package com.vk.auth.main

/**
 * Why the account restore screen is opened.
 */
abstract class RestoreReason
