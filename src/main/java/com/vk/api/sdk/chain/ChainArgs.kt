package com.vk.api.sdk.chain

/**
 * What one step of a call chain hands to the next.
 */
class ChainArgs
