/*
 * Declares the academy calls as RxJava Observables. Browsing goes from domain to subjects to units
 * to concepts, and problems come one at a time by id or as a page of a feed. The problem bot
 * answers either a typed reply or a chosen option with its next chat messages.
 */
package gotit;

import java.util.List;

import io.reactivex.Observable;

/**
 * The academy calls (domains, subjects, units, concepts, problems and the problem bot), as ServiceLocator hands them out under getAcademyApi().
 */
public interface ApiInterface {
    Observable<DomainsResponse> getDomains();

    Observable<Problem> getProblem(int problemId);

    Observable<List<Concept>> getConcepts(int unitId);

    Observable<List<Unit>> getUnits(int subjectId);

    Observable<List<Subject>> getDomainSubjects(int domainId);

    Observable<List<Problem>> getFeed(int page, int id);

    Observable<List<ChatMessage>> postMessageReply(int problemId, int previousMessageId, String reply);

    Observable<List<ChatMessage>> postMessageOption(int problemId, int messageId, int optionId);
}
