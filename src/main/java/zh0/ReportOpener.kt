package zh0

import androidx.core.os.bundleOf
import com.calrirex.mobile.core.PageNavigator
import com.calrirex.mobile.webview.fragment.InvestorWebViewFragment
import zz.ResearchReportSummary

/** Shows a research report's own page in the web page screen; back returns to the list. */
fun PageNavigator.openReport(report: ResearchReportSummary) =
    show(InvestorWebViewFragment().apply { arguments = bundleOf("url" to report.link) }, "research_report_${report.id}")
