#!/bin/sh
# Gathers the sources to build (see build-excluded.txt), and turns the AARs copied by maven-dependency-plugin (target/aars/{main,test}/*.aar) into what the
# JVM tools understand: classes -> target/classes | target/test-classes; resources -> R classes
# and a binary resource APK (aapt v1); and Robolectric's com/android/tools/test_config.properties.
set -eu
T=target
# Sources: src/main/java less what build-excluded.txt names (paths or patterns, # comments) -> target/src-in
rm -rf $T/src-in && mkdir -p $T/src-in
grep -v '^#' build-excluded.txt | sed '/^ *$/d' > $T/excluded.txt
tar -C src/main/java -cf - --exclude-from=$T/excluded.txt . | tar -C $T/src-in -xf -
mkdir -p $T/classes $T/test-classes/com/android/tools $T/r
RES="" PKGS=""
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/aars/$scope/*.aar; do
    d=${aar%.aar}; mkdir -p $d
    unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d $d 2>/dev/null || true
    for jar in $d/classes.jar $d/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
    [ $scope = main ] || continue
    if [ -d $d/res ]; then  # aapt v1 knows <item type="id" name=".."/> but not <id name=".."/>,
      # nor android:lStar (API 31; Debian's framework-res.apk is API 29): dropped here, aliased in R below
      find $d/res -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/<attr name="android:lStar"/d' {} +
      RES="$RES -S $d/res"
    fi
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  done
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res $RES $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${PKGS#:}" -J $T/r -F $T/resources.apk
find $T/r -name R.java -exec sed -i 's/^\( *public static final int ColorStateListItem_\)lStar\( = .*\)$/&\n\1android_lStar\2/' {} +
javac -nowarn -d $T/classes $(find $T/r -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
P
