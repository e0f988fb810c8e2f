/*
 * The blog post screen as its presenter sees it.
 */
package blogdetail

import model.BlogDetail
import uistate.UiState

interface BlogDetailView {
    fun showBlogDetail(uiModel: UiState<BlogDetail>)
}
