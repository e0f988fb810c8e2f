package ih0

/** The company behind the scrip: its name, industry and chairman, its board and its background. */
class CompanyInfo(
    val name: String,
    val industry: String,
    val chairman: String,
    val directors: List<CompanyFact>,
    val background: List<CompanyFact>
)
