/*
 * Adapts a list of flights to RecyclerView cards built in code rather than inflated.
 * onCreateViewHolder makes a vertical card holding three styled texts, and onBindViewHolder fills
 * them from the flight, falling back to its first passenger. The click listener is set again on
 * each bind and hands onClick a new ArrayList of that flight's passengers.
 */
package app.boardingpass.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.client.mobile.data.model.boardingpass.PassengerBoardingPass
import app.core.shared.model.BoardingPass
import app.core.style.ViewStyler

/**
 * One card a flight: route, flight and date, and the number of passes; a tap hands the flight's
 * passes (one a passenger) to onClick.
 */
class BoardingPassListAdapter(
    private val context: Context,
    private val boardingPasses: List<BoardingPass>,
    private val onClick: (ArrayList<PassengerBoardingPass>) -> Unit
) : RecyclerView.Adapter<BoardingPassListAdapter.CardHolder>() {

    class CardHolder(val card: LinearLayout, val route: TextView, val flight: TextView, val passengers: TextView) :
        RecyclerView.ViewHolder(card)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val card = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(32, 24, 32, 24)
        }
        /**
         * The three texts are added in the order route, flight, passengers; the indices below and
         * the CardHolder arguments depend on that order.
         */
        val texts = List(3) { TextView(context).also { card.addView(it) } }
        ViewStyler.styleText(texts[0], "bpHeading1", context)
        ViewStyler.styleText(texts[1], "bpContent1", context)
        ViewStyler.styleText(texts[2], "bpContent2", context)
        return CardHolder(card, texts[0], texts[1], texts[2])
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val flight = boardingPasses[position]
        val first = flight.passengers.firstOrNull()
        // Each end uses the city, then the airport code, then empty; for example, codes without
        // cities give "LHR - JFK". With no passengers both ends are empty and the text is " - ".
        holder.route.text = "${first?.srcCity ?: first?.depCode ?: ""} - ${first?.destCity ?: first?.arrCode ?: ""}"
        // The flight code and date fall back to the first passenger's. A value that is still null
        // is left out, so the line may hold one part or be empty.
        holder.flight.text = listOfNotNull(flight.flightCode ?: first?.flightNumber, flight.departureDate ?: first?.departureDate).joinToString("  ")
        holder.passengers.text = flight.passengers.joinToString(", ") { "${it.firstName ?: ""} ${it.lastName ?: ""}".trim() }
        holder.card.setOnClickListener { onClick(ArrayList(flight.passengers)) }
    }

    override fun getItemCount(): Int = boardingPasses.size
}
