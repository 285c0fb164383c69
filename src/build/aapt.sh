#!/usr/bin/env bash
# Maven runs this in generate-sources, from the project's root, after copying the AARs to target/aars.
# It puts each AAR's classes.jar on the class path (unpacked into target/classes, or target/test-classes
# for the test-only androidx ones), makes R with Debian's aapt from the app's and the support
# library's resources, and points Robolectric at the resource apk that aapt writes.
set -eu
t=target
mkdir -p $t/aar $t/generated-sources/r $t/test-classes/com/android/tools
for f in $t/aars/*.aar; do
  n=$(basename "$f" .aar)
  rm -rf "$t/aar/$n"
  unzip -q -o "$f" -d "$t/aar/$n"
  case $n in androidx.*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  unzip -q -o "$t/aar/$n/classes.jar" -d $out
done
res() { for n in "$@"; do echo "-S $t/aar/com.android.support.$n/res"; done; }
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  $(res appcompat-v7 support-compat recyclerview-v7 coordinatorlayout) -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview:android.support.coordinatorlayout \
  -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=daltenex.babyroom.ideas\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
