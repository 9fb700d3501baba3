; Installer of several towns: the first application (a Windows archive) is unpacked into core\,
; the towns of all into towns\; VERSION and OutFile are set by NsisMultiInstallerAssembler, which
; appends one section and its English and Russian names per town.
!define VERSION 0
Name "4geo ${VERSION}"
OutFile "setup.exe"
InstallDir "$PROGRAMFILES\4geo"
RequestExecutionLevel user
LoadLanguageFile "${NSISDIR}\Contrib\Language files\English.nlf"
LoadLanguageFile "${NSISDIR}\Contrib\Language files\Russian.nlf"
Page components
Page directory
Page instfiles

Section "4geo" CoreSection
  SectionIn RO
  SetOutPath "$INSTDIR\main"
  File /r "core\*.*"
SectionEnd
