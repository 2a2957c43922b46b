/*
 * Names one concrete instantiation of the list entity manager for advertising content info, adding
 * no members of its own.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.logic.content.AdvertisingContent;

class AdvertisingContentBase extends BaseEntityManager.ListEntityManager<AdvertisingContentInfo, AdvertisingContent<?>, BaseEntityManager.ListEntityManager<AdvertisingContentInfo, AdvertisingContent<?>, ?>> {
}
