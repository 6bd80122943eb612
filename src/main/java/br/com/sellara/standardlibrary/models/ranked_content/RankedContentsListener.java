package br.com.sellara.standardlibrary.models.ranked_content;

import java.util.List;

/**
 * Receives a ranking, highest score first; null when it could not be read.
 */
public interface RankedContentsListener {
    void onRankingImported(List<RankedContent> rankedContents);
}
