#!/bin/sh
# Run by Maven in generate-sources (pom.xml): unpacks the AARs that maven-dependency-plugin copied
# to target/aar, puts their classes on the class path (target/classes), compiles the app's resources
# with the libraries' into the R classes and target/resources.ap_ with Debian's aapt, and writes the
# test_config.properties through which Robolectric finds them.
set -e
cd "$(dirname "$0")"
base=$(pwd)
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=""
pkgs=""
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar)
  rm -rf "$t/aar/$name"
  unzip -qo "$aar" -d "$t/aar/$name"
  if [ -f "$t/aar/$name/classes.jar" ]; then
    unzip -qo "$t/aar/$name/classes.jar" -d $t/classes
  fi
  if [ -d "$t/aar/$name/res" ] && [ -n "$(ls "$t/aar/$name/res")" ]; then
    res="$res -S $t/aar/$name/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/aar/$name/AndroidManifest.xml" | head -n 1)
    pkgs="$pkgs${pkgs:+:}$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets --extra-packages "$pkgs" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.talnedor.photoframe.collage.greeting.status
PROPS
