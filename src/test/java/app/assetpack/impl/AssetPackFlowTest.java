/*
 * Robolectric tests that follow asset packs from the app's dependency component down to files on
 * disk. They cover syncing installed packs with a Binder service, local-testing completion
 * reaching state listeners, session bookkeeping in a Bundle2, stale folder cleanup and a zip
 * writer fed in slices. Packs are laid out as base/name/appVersion/packVersion/assets. Each test
 * shares the application, that base folder and the version code read when the instance is built.
 * Some work finishes on other threads, so checks poll through await while the main looper is
 * idled.
 */
package app.assetpack.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.CRC32;
import java.util.zip.ZipOutputStream;

/** The asset-pack copy: from its component to the store, the listeners and the pack storage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssetPackFlowTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final File base = new File(app.getFilesDir(), "assetpacks");
  /**
   * Read once per test instance; installedPack gets this value or version + 1, so a test can hold
   * packs for the current app version and for another one side by side.
   */
  private final int version = new VersionCodeCache(app).getVersionCode();

  /**
   * The helper is static and outlives each test instance, so it is reset to keep one test's
   * component out of the next.
   */
  @After
  public void dropComponent() {
    AssetPackUtils.sharedHelper = null;
  }

  /** Stands in for the Play Store's asset-module service: syncPacks answers with the packs it keeps. */
  static final class FakeModuleService extends Binder {
    /**
     * The single pack name put into pack_names in every answer.
     */
    final String kept;
    /**
     * Set from the incoming parcel so a test can read which installed modules the code reported.
     */
    Bundle installed;

    FakeModuleService(String kept) {
      this.kept = kept;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      // Only transaction code 5 is answered; returning false tells Binder the code was not
      // handled.
      if (code != 5) {
        return false;
      }
      // Reads must follow the caller's write order: token, a string, an int, the Bundle, then the
      // callback binder; skipping one would misalign every later read.
      data.enforceInterface("com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
      // The string and int are read only to move past them.
      data.readString();
      data.readInt();
      installed = Bundle.CREATOR.createFromParcel(data);
      IBinder callback = data.readStrongBinder();
      Bundle state = new Bundle();
      state.putStringArrayList("pack_names", new ArrayList<>(Collections.singletonList(kept)));
      Parcel answer = Parcel.obtain();
      // The reply goes to the caller's callback as a new transaction: the ChunkCallback token,
      // then a typed list holding one Bundle.
      answer.writeInterfaceToken(ChunkCallback.DESCRIPTOR);
      answer.writeTypedList(Collections.singletonList(state));
      try {
        // FLAG_ONEWAY with a null reply means this does not wait for the callback to run, which is
        // why the test polls.
        callback.transact(5, answer, null, IBinder.FLAG_ONEWAY);
      } catch (Exception e) {
        throw new AssertionError(e);
      }
      answer.recycle();
      return true;
    }
  }

  /**
   * Creates base/name/appVersion/1/assets/a.txt, so each pack has pack version 1 and one file, and
   * returns base/name so a test can check the whole pack. mkdirs returns false on an existing
   * folder, so each name can be used once per test.
   */
  private File installedPack(String name, int appVersion) throws IOException {
    File assets = new File(base, name + "/" + appVersion + "/1/assets");
    assertTrue(assets.mkdirs());
    assertTrue(new File(assets, "a.txt").createNewFile());
    return new File(base, name);
  }

  /**
   * Tries up to 300 rounds of idling the main looper and sleeping 10 ms, about 3 seconds. The last
   * call decides, and its failure message is what.
   */
  private static void await(String what, Callable<Boolean> done) throws Exception {
    for (int i = 0; i < 300 && !done.call(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    assertTrue(what, done.call());
  }

  @Test
  public void packManagerStartDropsPacksTheStoreNoLongerKeeps() throws Exception {
    PackageInfo store = new PackageInfo();
    store.packageName = "com.android.vending";
    // A package with this name must be installed for the store to be found through the
    // PackageManager.
    shadowOf(app.getPackageManager()).installPackage(store);
    FakeModuleService service = new FakeModuleService("kept");
    Intent bind = new Intent("com.google.android.play.core.assetmoduleservice.BIND_ASSET_MODULE_SERVICE").setPackage("com.android.vending");
    // Routes the bind intent to the in-process binder, so its onTransact receives the sync call.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "AssetModuleService"), service);
    // kept and dropped sit under version + 1, and only kept is named in the service's answer;
    // current sits under the app's own version.
    File kept = installedPack("kept", version + 1);
    File dropped = installedPack("dropped", version + 1);
    File current = installedPack("current", version);

    PackStateUpdater manager = (PackStateUpdater) AssetPackUtils.component(app).packManagerProvider.get();
    // Passing true starts the sync that binds the service.
    manager.updateReadyState(true);

    await("the pack of an older app version was never dropped", () -> !dropped.exists());
    assertTrue(kept.exists());
    assertTrue(current.exists());
    // Only the pack installed for this app version was reported, with its version.
    ArrayList<Bundle> installed = service.installed.getParcelableArrayList("installed_asset_module");
    assertEquals(1, installed.size());
    assertEquals("current", installed.get(0).getString("installed_asset_module_name"));
    // 1 comes from the pack-version folder installedPack creates.
    assertEquals(1L, installed.get(0).getLong("installed_asset_module_version"));
  }

  @Test
  public void localTestingCompletionReachesTheStateListeners() throws Exception {
    Bundle metaData = new Bundle();
    metaData.putString("local_testing_dir", "local_testing");
    // The metadata names the folder under external files that the component reads local packs
    // from.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    File dir = new File(app.getExternalFilesDir(null), "local_testing");
    assertTrue(dir.mkdirs());
    try (FileOutputStream out = new FileOutputStream(new File(dir, "kept-master.apk"))) {
      // Five bytes, which the completed state must report as totalBytesToDownload.
      out.write(new byte[5]);
    }
    AppComponent component = AssetPackUtils.component(app);
    // Synchronized because the listener can be called off the test thread while await reads the
    // list.
    List<AssetPackState> states = Collections.synchronizedList(new ArrayList<>());
    ((UpdateDispatcher) component.packMetadataProvider.get()).listeners.add(states::add);

    CacheOperations service = (CacheOperations) component.packStateManagerProvider.get();
    assertTrue(service instanceof SplitInstallService);
    // Asks the service for pack "kept" with the number 7; the pack is then expected to be reported
    // as completed at 100 percent.
    service.deleteFile(7, "kept");

    await("no state reached the listener", () -> !states.isEmpty());
    AssetPackState state = states.get(0);
    assertEquals("kept", state.name());
    assertEquals(AssetPackStatus.COMPLETED, state.status());
    assertEquals(5, state.totalBytesToDownload());
    assertEquals(100, state.transferProgressPercentage());
  }

  /**
   * The 3 and 9 stored here match the numbers later passed to sessionFile, packFile and
   * PackCompleter. The result is returned so a test can read its header.version after the action.
   */
  private static CacheResult session(Bundle2 sessions, int id, String pack, int status) {
    CacheResult result = new CacheResult(id, 3, new CacheIndex(pack, 9, status, 0, new ArrayList<>()));
    sessions.sessions.put(id, result);
    return result;
  }

  /**
   * Sends session_id, pack_names and a "status:" + pack key the way a status update carries them.
   * It returns what SessionActiveCheck decides through sessions.check.
   */
  private static boolean takes(Bundle2 sessions, int id, String pack, int status) {
    Bundle extras = new Bundle();
    extras.putInt("session_id", id);
    extras.putStringArrayList("pack_names", new ArrayList<>(Collections.singletonList(pack)));
    extras.putInt("status:" + pack, status);
    return (Boolean) sessions.check(new SessionActiveCheck(sessions, extras));
  }

  @Test
  public void sessionTakesOnlyAllowedStates() {
    Bundle2 sessions = new Bundle2(new PackDirectory(app, new VersionCodeCache(app)), null, null, null);
    session(sessions, 1, "done", AssetPackStatus.COMPLETED);
    session(sessions, 2, "canceled", AssetPackStatus.CANCELED);
    session(sessions, 3, "moving", AssetPackStatus.TRANSFERRING);

    // COMPLETED takes only COMPLETED; a CANCELED session refuses even CANCELED.
    assertFalse(takes(sessions, 1, "done", AssetPackStatus.DOWNLOADING));
    assertTrue(takes(sessions, 1, "done", AssetPackStatus.COMPLETED));
    assertFalse(takes(sessions, 2, "canceled", AssetPackStatus.CANCELED));
    // TRANSFERRING refuses going back to DOWNLOADING but takes COMPLETED, and an id with no
    // session (9) is taken.
    assertFalse(takes(sessions, 3, "moving", AssetPackStatus.DOWNLOADING));
    assertTrue(takes(sessions, 3, "moving", AssetPackStatus.COMPLETED));
    assertTrue(takes(sessions, 9, "unknown", AssetPackStatus.DOWNLOADING));
  }

  @Test
  public void failedSessionIsMarkedAndItsFilesRemovedButARunningOneIsKept() {
    PackDirectory dir = new PackDirectory(app, new VersionCodeCache(app));
    Bundle2 sessions = new Bundle2(dir, null, null, null);
    CacheResult running = session(sessions, 3, "r", AssetPackStatus.TRANSFERRING);
    // Session number 3 and 9 match session(sessions, 3, "r", ...), so these are that session's
    // files.
    File files = dir.sessionFile("r", 3, 9);
    assertTrue(files.mkdirs());

    try {
      // Session 3 is TRANSFERRING, so deleting it must fail with error code 3 and leave its files.
      sessions.execute(new SessionDeleter(sessions, 3));
      fail("a running session was deleted");
    } catch (AssetPackException expected) {
      assertEquals(3, expected.errorCode);
    }
    assertTrue(files.exists());

    // Only the session store is used for this path; the error marks session 3 FAILED and removes
    // the pack's staging folder.
    new ExtractionRunner(sessions, null, null, null, null, null, null, null).handleError(3, new IOException("broken slice"));

    assertEquals(AssetPackStatus.FAILED, running.header.version);
    assertFalse(dir.stagingDir("r").exists());
  }

  @Test
  public void completingAPackFinishesItsLatestSessionAndDropsItsDownload() {
    PackDirectory dir = new PackDirectory(app, new VersionCodeCache(app));
    Bundle2 sessions = new Bundle2(dir, null, null, null);
    // Two sessions for "p"; the one with the higher id (2) counts as latest, and session 5 belongs
    // to another pack.
    CacheResult older = session(sessions, 1, "p", AssetPackStatus.TRANSFERRING);
    CacheResult latest = session(sessions, 2, "p", AssetPackStatus.TRANSFERRING);
    session(sessions, 5, "other", AssetPackStatus.TRANSFERRING);
    File download = dir.packFile("p", 3, 9);
    assertTrue(download.mkdirs());

    // Expected to mark only session 2 COMPLETED and delete packFile("p", 3, 9), leaving session 1
    // TRANSFERRING.
    sessions.execute(new PackCompleter(sessions, "p", 3, 9));

    assertEquals(AssetPackStatus.COMPLETED, latest.header.version);
    assertEquals(AssetPackStatus.TRANSFERRING, older.header.version);
    assertFalse(download.exists());
  }

  @Test
  public void sessionFoldersKeepTheirNewestVersionAndOtherAppVersionsAreMarkedStale() {
    PackDirectory dir = new PackDirectory(app, new VersionCodeCache(app));
    File session = dir.stagingDir("p");
    // Version + 2 holds session folders 7 and 8, and version + 1 holds none; the cleaner keeps
    // only 8, removes 7 and the version + 1 folder, and leaves stale.tmp under version + 2.
    assertTrue(new File(session, (version + 2) + "/7").mkdirs());
    assertTrue(new File(session, (version + 2) + "/8").mkdirs());
    assertTrue(new File(session, String.valueOf(version + 1)).mkdirs());

    new StaleSessionCleaner(dir).run();

    assertFalse(new File(session, String.valueOf(version + 1)).exists());
    assertFalse(new File(session, (version + 2) + "/7").exists());
    assertTrue(new File(session, (version + 2) + "/8").exists());
    assertTrue(new File(session, (version + 2) + "/stale.tmp").exists());
  }

  /** Records what the writer passes on instead of writing it out. */
  static final class Headers implements ExtractionListener {
    /**
     * Calls are recorded in arrival order, so a test can check the order too.
     */
    final List<String> calls = new ArrayList<>();

    @Override
    public void onHeader(byte[] header, int length) {
      calls.add("header " + length);
    }

    @Override
    public void onFileStart(byte[] header) {
      calls.add("file " + header.length);
    }

    @Override
    public void onChunk(long offset, byte[] buffer, int position, int length) {
      calls.add("chunk " + offset);
    }
  }

  /**
   * STORED entries need size and CRC set before putNextEntry, or ZipOutputStream throws; stored
   * bytes stay uncompressed in the output.
   */
  private static byte[] storedZip(String name, byte[] content) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(name);
      entry.setMethod(java.util.zip.ZipEntry.STORED);
      entry.setSize(content.length);
      CRC32 crc = new CRC32();
      crc.update(content);
      entry.setCrc(crc.getValue());
      zip.putNextEntry(entry);
      zip.write(content);
      zip.closeEntry();
    }
    return bytes.toByteArray();
  }

  @Test
  public void slicedZipWritesStoredEntriesAndRefusesPathsOutsideItsFolder() throws IOException {
    File dest = new File(app.getCacheDir(), "pack");
    byte[] content = "pack asset".getBytes(StandardCharsets.UTF_8);
    byte[] zip = storedZip("assets/a.txt", content);
    Headers headers = new Headers();
    SlicedFileWriter writer = new SlicedFileWriter(dest, headers);
    // Fed in small pieces, as slices arrive, so headers are split across writes.
    for (int i = 0; i < zip.length; i += 7) {
      // The last piece is shorter: for a 100-byte zip, i = 98 writes 2 bytes.
      writer.write(zip, i, Math.min(7, zip.length - i));
    }

    byte[] written = java.nio.file.Files.readAllBytes(new File(dest, "assets/a.txt").toPath());
    assertArrayEquals(content, written);
    // 30 + 12 = 42: the fixed 30-byte local header plus the 12-character name. The file callback
    // comes first, then the 30-byte header.
    assertEquals("file " + (30 + "assets/a.txt".length()), headers.calls.get(0));
    assertEquals("header 30", headers.calls.get(1));

    // "../evil.txt" resolves outside dest, so the write must throw before anything lands in the
    // cache folder.
    byte[] evil = storedZip("../evil.txt", content);
    try {
      new SlicedFileWriter(dest, new Headers()).write(evil);
      fail("an entry outside the folder was written");
    } catch (IOException expected) {
      assertFalse(new File(app.getCacheDir(), "evil.txt").exists());
    }
  }
}
