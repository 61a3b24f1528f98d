/*
 * Implements ApiInterface by wrapping blocking ApiClient2.request calls in Observables through
 * RxUtils.fromCallable. Each request runs on subscription, and a null response becomes an error.
 * Each method fills path placeholders by string replacement, decodes a typed result, and turns
 * array responses into lists with Arrays.asList. The two post methods serialize a small map as a
 * JSON body typed with jsonMediaType.
 */
package gotit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import io.reactivex.Observable;

public class GotItApi implements ApiInterface {
   @Override
   public Observable<DomainsResponse> getDomains() {
      // Nothing is requested until subscription, and the request runs on the subscribing thread,
      // so callers choose the threading, for example with RxUtils.ioToMain.
      return RxUtils.fromCallable(() -> ApiClient2.request("/domains", DomainsResponse.class));
   }

   @Override
   public Observable<Problem> getProblem(int problemId) {
      return RxUtils.fromCallable(() -> {
         String $str = "/problems/{problem_id}";
         $str = $str.replace("{problem_id}", String.valueOf(problemId));
         // Problem id 42 yields the path /problems/42.
         return ApiClient2.request($str, null, Problem.class);
      });
   }

   @Override
   public Observable<List<Concept>> getConcepts(int unitId) {
      return RxUtils.fromCallable(() -> {
         String $str = "/units/{unit_id}/concepts";
         $str = $str.replace("{unit_id}", Integer.toString(unitId));
         // Arrays.asList returns a fixed-size list backed by the decoded array, so adding to or
         // removing from it throws.
         return Arrays.asList(ApiClient2.request($str, Concept[].class));
      });
   }

   @Override
   public Observable<List<Unit>> getUnits(int subjectId) {
      return RxUtils.fromCallable(() -> {
         String $str = "/subjects/{subject_id}/units";
         $str = $str.replace("{subject_id}", Integer.toString(subjectId));
         return Arrays.asList(ApiClient2.request($str, Unit[].class));
      });
   }

   @Override
   public Observable<List<Subject>> getDomainSubjects(int domainId) {
      return RxUtils.fromCallable(() -> {
         String $str = "/domains/{domain_id}/subjects";
         $str = $str.replace("{domain_id}", Integer.toString(domainId));
         return Arrays.asList(ApiClient2.request($str, Subject[].class));
      });
   }

   @Override
   public Observable<List<Problem>> getFeed(int page, int id) {
      return RxUtils.fromCallable(() -> {
         String $str = "/concepts/{concept_id}/problems";
         $str = $str.replace("{concept_id}", Integer.toString(id));
         // The id argument fills the concept placeholder in the path, while the page number goes
         // to the request as the separate name and value pair "page" and page.
         return Arrays.asList(ApiClient2.request($str, Problem[].class, "page", page));
      });
   }

   @Override
   public Observable<List<ChatMessage>> postMessageReply(int problemId, int previousMessageId, String reply) {
      return RxUtils.fromCallable(() -> {
         Map<String, Object> $body = new HashMap<>();
         $body.put("reply", reply);
         // Example: reply "yes" to message 7 on problem 3 posts a body with reply and
         // previous_message_id to /problems/3/messages.
         $body.put("previous_message_id", previousMessageId);
         String $json = JsonParser.toJson($body);
         RequestBody $requestBody = RequestBody.create(jsonMediaType, $json);
         String $str = "/problems/{problem_id}/messages";
         $str = $str.replace("{problem_id}", Integer.toString(problemId));
         return Arrays.asList(ApiClient2.request($str, $requestBody, ChatMessage[].class));
      });
   }

   @Override
   public Observable<List<ChatMessage>> postMessageOption(int problemId, int messageId, int optionId) {
      return RxUtils.fromCallable(() -> {
         Map<String, Object> $body = new HashMap<>();
         $body.put("option_id", optionId);
         String $json = JsonParser.toJson($body);
         RequestBody $requestBody = RequestBody.create(jsonMediaType, $json);
         String $str = "/problems/{problem_id}/messages/{message_id}";
         $str = $str.replace("{problem_id}", String.valueOf(problemId));
         // Problem 3 and message 9 give /problems/3/messages/9; the chosen option id travels in
         // the body, not in the path.
         $str = $str.replace("{message_id}", String.valueOf(messageId));
         return Arrays.asList(ApiClient2.request($str, $requestBody, ChatMessage[].class));
      });
   }

   /**
    * Parsed once when the class loads and shared by both post methods.
    */
   public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
}
