/*
 * A profile that holds only a last name gets that name alone as its full name.
 */
package com.vk.auth.api.models;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProfileShortInfoTest {

    @Test
    public void lastNameAloneIsTheFullName() {
        assertEquals("Lee", new ProfileShortInfo(null, "Lee", null, null).getFullName());
    }
}
