package app.layout.routing;

import java.util.List;

/**
 * The port candidates given to an edge while it is routed; they take the place of the edge's own
 * candidates at that end.
 */
class Track {

    private List sourceCandidates;

    private List targetCandidates;

    List getSourceCandidates() {
        return sourceCandidates;
    }

    void setSourceCandidates(List sourceCandidates) {
        this.sourceCandidates = sourceCandidates;
    }

    List getTargetCandidates() {
        return targetCandidates;
    }

    void setTargetCandidates(List targetCandidates) {
        this.targetCandidates = targetCandidates;
    }
}
