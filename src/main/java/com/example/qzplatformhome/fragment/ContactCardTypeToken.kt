/*
 * Gives Gson a reusable TypeToken that describes ContactCard for reflective parsing.
 */
package com.example.qzplatformhome.fragment

import com.example.qzplatformbase.bean.ContactCard
import com.google.gson.reflect.TypeToken

class ContactCardTypeToken : TypeToken<ContactCard>()
