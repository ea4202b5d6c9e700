package app.boardingpass

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter
import app.config.AppConfigHolder.LocalizedStrings
import app.checkin.AppEnvironment
import java.util.Date
import java.util.Locale

object BoardingPassFormatter {

    fun joinDisplayFields(
        field1: String,
        hideField1: Boolean,
        field2: String,
        hideField2: Boolean
    ): StringBuilder {
        val result = StringBuilder()

        // An empty or hidden field is skipped, so the " | " separator appears only when both
        // fields show. When neither shows, the builder stays empty.
        when {
            field1.isNotEmpty() && !hideField1 -> {
                result.append(field1)
                if (field2.isNotEmpty() && !hideField2) {
                    result.append(" | ").append(field2)
                }
            }

            field2.isNotEmpty() && !hideField2 -> {
                result.append(field2)
            }
        }

        return result
    }

    @JvmStatic fun formatDate(date: Date?, pattern: String): String {
        val locale = Locale.getDefault()
        val formatter = DateFormatter(pattern, locale)
        return date?.let {
            // A null date and a null formatter result both yield an empty string.
            formatter.format(it, AppEnvironment.getTimeZone()) ?: ""
        } ?: ""
    }

    @JvmStatic fun buildCabinTierInfo(
        tierA: String?,
        tierB: String?,
        tierC: String?,
        tierD: String?,
        tierE: String?,
        tierF: String?,
        tierG: String?,
        tierH: String?,
        tierI: String?
    ): String {
        val result = StringBuilder()
        val ffTierInfo = LocalizedStrings.getSetting("displayFFTierMBP")
        var cabinInfo = LocalizedStrings.getSetting("showCabinClassMBP")

        // A "swap:" prefix puts the tier info before the cabin info
        val swapTierCabinInfo = if (cabinInfo.isNotEmpty() && cabinInfo.split(":").first().equals("swap", ignoreCase = true)) {
            // drop(5) removes the five characters of "swap:", leaving only the template.
            cabinInfo = cabinInfo.drop(5)
            true
        } else {
            false
        }

        // The cabin template is hidden only when tierA, tierB and tierI are all null or empty. The
        // tier template is hidden only when every one of tierC through tierH is.
        val hideCabinInfo = tierA.isNullOrEmpty() && tierB.isNullOrEmpty() && tierI.isNullOrEmpty()
        val hideTierInfo = tierC.isNullOrEmpty() && tierD.isNullOrEmpty() && tierE.isNullOrEmpty() &&
                tierF.isNullOrEmpty() && tierG.isNullOrEmpty() && tierH.isNullOrEmpty()

        val tierCabinInfo = if (swapTierCabinInfo) {
            joinDisplayFields(ffTierInfo, hideTierInfo, cabinInfo, hideCabinInfo)
        } else {
            joinDisplayFields(cabinInfo, hideCabinInfo, ffTierInfo, hideTierInfo)
        }

        // Every letter A to I, in either case, is a placeholder, mapped crosswise (A takes tierB,
        // B takes tierA), and an empty value adds nothing. Other characters pass through, e.g.
        // cabin template "A" and tier template "G" with tierB="Eco" and tierE="Gold" give "Eco |
        // *Gold ", trimmed to "Eco | *Gold".
        for (char in tierCabinInfo.toString()) {
            when (char.uppercaseChar()) {
                'A' -> if (!tierB.isNullOrEmpty()) result.append(tierB)
                'B' -> if (!tierA.isNullOrEmpty()) result.append(tierA)
                'C' -> if (!tierD.isNullOrEmpty()) result.append(tierD)
                'D' -> if (!tierF.isNullOrEmpty()) result.append(tierF)
                'E' -> if (!tierH.isNullOrEmpty()) result.append(tierH)
                'F' -> if (!tierC.isNullOrEmpty()) result.append(tierC)
                'G' -> if (!tierE.isNullOrEmpty()) result.append("*$tierE ")
                'H' -> if (!tierG.isNullOrEmpty()) result.append(tierG)
                'I' -> if (!tierI.isNullOrEmpty()) result.append(tierI)
                else -> result.append(char)
            }
        }

        return result.toString().trim()
    }
}
