package ar

import wr.GenderItem
import wr.NomineeData

/** The lead's personal details as the server keeps them: each question's answers and the one chosen, which sections show, and the nominees. */
class PersonalDetails(
    val sectionTitle: String,
    val showMtf: Boolean,
    val mtfStatus: String,
    val showBdsa: Boolean,
    val showMarital: Boolean,
    val showCommodity: Boolean,
    val nomineeEnabled: Boolean,
    val documentUrl: String,
    val maritalStatus: String,
    val education: EducationOption,
    val occupation: OccupationOption,
    val investment: InvestmentOption,
    val income: IncomeOption,
    val commodity: CommodityOption,
    val political: PoliticalOption,
    val dis: DisOption,
    val bdsa: BdsaOption,
    val maritalOptions: List<MaritalOption>,
    val educationOptions: List<EducationOption>,
    val occupationOptions: List<OccupationOption>,
    val investmentOptions: List<InvestmentOption>,
    val incomeOptions: List<IncomeOption>,
    val commodityOptions: List<CommodityOption>,
    val politicalOptions: List<PoliticalOption>,
    val disOptions: List<DisOption>,
    val bdsaOptions: List<BdsaOption>,
    val primaryNominees: List<GenderItem>,
    val secondaryNominees: List<GenderItem>,
    val nominees: List<NomineeData>
)
