package com.dalrotia.mdp.androidCommon.security

/** Names of the keys in the security preferences file, held by the native library. */
external fun stringsAESFromJNI(): String

external fun stringsIVFromJNI(): String

external fun stringsUserPwdFromJNI(): String

external fun stringsFromUserNameJNI(): String
