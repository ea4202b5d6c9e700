package com.travel.app.core.ui.action

import org.rekotlin.Action

/** Progress of a sign-in (LoginService posts them; the login state follows them). */
class LoginStarted : Action

class LoginCompleted : Action

class LoginError(val message: String) : Action

/** Progress of the trip retrieval for a frequent flyer after sign-in. */
class FfRequestStarted : Action

class FfRequestFinished : Action

class NoTripFound : Action
