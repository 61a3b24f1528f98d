/*
 * DynamiteModule version policy that reads the local version and the remote version of a module,
 * querying the remote one with true, and returns which side to load.
 */
package gotit;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteVersionSelector implements DynamiteModule.VersionPolicy {
   // Picks the remote module unless the local one is newer; none if neither exists.
   @Override
   public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String moduleId,
         DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {
      DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
      result.localVersion = versions.getLocalVersion(context, moduleId);
      result.remoteVersion = versions.getRemoteVersion(context, moduleId, true);
      // Zero for both means neither is present and selection stays 0; for example, local 0 and
      // remote 4 still select 1.
      if(result.localVersion != 0 || result.remoteVersion != 0) {
         // Ties go to the remote side: local 3 and remote 3 give 1, while local 5 and remote 2
         // give -1.
         if(result.remoteVersion >= result.localVersion) {
            result.selection = 1;
         } else {
            result.selection = -1;
         }
      } else {
         result.selection = 0;
      }

      return result;
   }
}
