package mfmodel

/** The news on a scheme: a heading and the articles, newest first. */
class NewsData(val title: String, val newsList: List<NewsArticle>)
