package travel.card.model

/** A static home card built from the config: its texts, link, picture and the action it starts. */
data class CardItem(
    var title: String? = null,
    var subtitle: String? = null,
    var link: String? = null,
    var imageName: String? = null,
    var action: String? = null,
    var actionData: String? = null,
    var flowType: String? = null
)
