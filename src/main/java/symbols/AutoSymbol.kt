package symbols

class AutoSymbol {
    val english = mapOf("comma" to ",", "full stop" to ".", "question mark" to "?", "exclamation mark" to "!")
    val bangla = mapOf("কমা" to ",", "দাঁড়ি" to "।", "প্রশ্নবোধক( চিহ্ন)?" to "?", "বিস্ময়সূচক( চিহ্ন)?" to "!")

    fun process(text: String, languageCode: String?): String {
        var result = text
        for ((word, symbol) in if (languageCode == "en") english else bangla) {
            result = result.replace(Regex("\\s*$word(?=\\s|$)", RegexOption.IGNORE_CASE), symbol)
        }
        return result
    }
}
